package selection

/** A host's callback for text selections, handed to the super-text view (which keeps none). */
interface TextSelectionCallback
