package ai.feature;

import com.oplus.aiunit.core.base.k_2;

import app.ocr2.TextResult;

/**
 * OCR output slot
 *
 */
public class OcrOutputSlot extends k_2 {
    /**
     * Constructor.
     *
     * @param aiOption option passed to the base slot
     */
    public OcrOutputSlot(com.oplus.aiunit.core.base.a_2 aiOption) {
        super(aiOption);
    }

    /**
     * Wraps the result of k() from the base slot in a new TextResult on every call.
     */
    @Override
    public TextResult o() {
        return new TextResult(k());
    }
}
