package app.showcase

/**
 * The cloud tab of the showcases dialog: the cloud list with its download handling. The page
 * itself (layout, refresh, summary dialog) is CloudShowcaseFragment2.
 */
abstract class CloudShowcaseFragment : BaseCloudShowcasesFragment()
