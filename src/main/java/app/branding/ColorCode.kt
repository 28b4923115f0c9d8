/*
 * Color slots that BrandingResolver.getColor resolves through its branding fallback chain.
 */
package app.branding

enum class ColorCode {
	C1,
	C2a,
	C2b,
	C3a,
	C3b,
	C4,
	C5,
	C6,
	C7
}
