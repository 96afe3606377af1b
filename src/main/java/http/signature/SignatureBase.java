/*
 * Builds the text that an HTTP message signature is computed over, from a SignatureParameters and
 * a ComponentValueSource. It writes one line per covered component, then the signature-parameters
 * line.
 */
package http.signature;

import java.util.List;

import structured.StructuredItem;

/**
 * Builds the signature base string from the covered components and signature parameters.
 */
public class SignatureBase {
    public final ComponentValueSource valueSource;
    public final SignatureParameters signatureParams;

    public SignatureBase(SignatureParameters signatureParams, ComponentValueSource valueSource) {
        this.signatureParams = signatureParams;
        this.valueSource = valueSource;
    }

    public String buildBase() {
        StringBuilder result = new StringBuilder();

        // Construct canonical signature base
        for (StructuredItem componentIdentifier : (List<StructuredItem>) this.signatureParams.getComponents()) {
            // A component with no value aborts the build instead of emitting an empty line.
            String value = this.valueSource.getComponentValue(componentIdentifier);
            if (value == null) {
                throw new RuntimeException("Couldn't find a value for required parameter: " + componentIdentifier.serialize());
            }

            // Each line reads identifier, colon, space, value and newline. With two components,
            // the output is two such lines and then the parameters line.
            componentIdentifier.serializeTo(result)
                    .append(": ")
                    .append(value)
                    .append('\n');
        }

        // Append the signature parameters line
        this.signatureParams.signatureParamsItem().serializeTo(result).append(": ");
        // The final line has no trailing newline.
        this.signatureParams.toInnerList().serializeTo(result);

        return result.toString();
    }
}
