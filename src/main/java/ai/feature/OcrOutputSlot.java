package ai.feature;

import com.oplus.aiunit.core.base.AiContext;
import com.oplus.aiunit.core.base.OutputSlot;

import app.ocr2.TextResult;

/**
 * OCR output slot
 *
 */
public class OcrOutputSlot extends OutputSlot {
    /**
     * Constructor.
     *
     * @param aiOption option passed to the base slot
     */
    public OcrOutputSlot(AiContext aiOption) {
        super(aiOption);
    }

    /**
     * Wraps the raw value of the base slot in a new TextResult on every call.
     */
    @Override
    public TextResult getResult() {
        return new TextResult(rawValue());
    }
}
