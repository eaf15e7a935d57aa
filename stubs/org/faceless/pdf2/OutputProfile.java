/*
 * Stand-in for org.faceless.pdf2.OutputProfile of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's only caller, which asks whether
 * a PDF already carries a digital signature; PDFBox 1.8 answers.
 */
package org.faceless.pdf2;

public class OutputProfile {

    /** The features of a PDF that a caller can ask about. */
    public enum Feature {
        DigitallySigned
    }

    private final boolean signed;

    OutputProfile(boolean signed) {
        this.signed = signed;
    }

    public boolean isSet(Feature feature) {
        return feature == Feature.DigitallySigned && signed;
    }
}
