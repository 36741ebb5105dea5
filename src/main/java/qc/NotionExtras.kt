package qc

/** The keys of a notion's extras. */
object NotionExtras {
    const val ADDRESS = "address"
}
