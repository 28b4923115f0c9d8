package app.showcase.download2

/** The showcase file and local-row housekeeping is done by LocalShowcaseService. */
typealias ShowcaseFileCleaner = LocalShowcaseService
