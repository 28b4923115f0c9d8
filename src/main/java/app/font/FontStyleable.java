/*
 * Two setters; the interface itself fixes no order of calls between them.
 */
package app.font;

/**
 * A text view whose font can be changed by weight or by typeface style.
 */
public interface FontStyleable
{
   void setFontWeight(FontWeight fontWeight);

   void setTypefaceStyle(int style);
}
