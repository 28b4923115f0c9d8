/*
 * Six weights, lightest to heaviest; their order fixes how attribute integers parse.
 */
package app.font;

public enum FontWeight { Thin, Light, Regular, Medium, Bold, Black }
