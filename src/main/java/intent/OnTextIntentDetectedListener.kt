package intent

/** A host's listener for intents detected in the super text, handed to the view (which keeps none). */
interface OnTextIntentDetectedListener
