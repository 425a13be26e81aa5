package service

/** The task tab's page, refreshed each time its tab is selected. */
interface ITaskFragment {
    fun refresh()
}
