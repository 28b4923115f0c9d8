package app.mastery

/** The active tips of a showcase, as the tip queue is rebuilt from them: ShowcaseTips. */
typealias ActiveTipsSummary = ShowcaseTips
