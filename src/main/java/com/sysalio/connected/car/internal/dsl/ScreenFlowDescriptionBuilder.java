package com.sysalio.connected.car.internal.dsl;

import com.sysalio.connected.car.dsl.ScreenFlowDescription;

/**
 * Assist building the screen flow. Validates the Screen Transition graph and
 * gives the proposal of screen flow.
 * 
 */
public class ScreenFlowDescriptionBuilder {

    private final ScreenFlowDescription flowDescription;
    private String mFlowDOTDescription = "";
    private final ScreenFlowTree tree;
    private ValidationResult validationResult;

    /**
     * Stores the DOT description, stripping a surrounding digraph declaration.
     * 
     * @param description
     *            the DOT description
     */
    private void setDOTDescription(String description) {
        // The text is cut at the first "{" and the first "}". A description containing "digraph"
        // but no braces makes substring throw. A null description throws NullPointerException.
        if (description.contains("digraph")) {
            mFlowDOTDescription = description.substring(description.indexOf("{") + 1,
                    description.indexOf("}"));
        } else {
            mFlowDOTDescription = description;
        }
    }

    /**
     * Triggers the validation
     */
    private ValidationResult validateRules() {
        validationResult = tree.validate(mFlowDOTDescription);
        return validationResult;
    }

    public ScreenFlowDescriptionBuilder() {
        // These are the allowed transitions; nodes reaching depth 8 get no further children.
        tree = new ScreenFlowTree("P->L;P->B;L->L;B->B;B->L;L->B;B->O;B->I;L->O;L->I", 8);
        flowDescription = new ScreenFlowDescription() {

            /**
             * {@inheritDoc}
             */
            @Override
            public String getDotGraph() {
                // Wraps the stored body back into a digraph named g.
                return "digraph g{\n " + mFlowDOTDescription + " \n}";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public ValidationResult getValidationResult() {

                // Validation runs again on every call and replaces the stored result.
                return validateRules();
            }
        };
    }

    /**
     * Sets the Screen Flow Description form a DOT description String.
     * @param dot 
     *            the DOT description
     *
     * @return the {@link ScreenFlowDescription}
     */
    public ScreenFlowDescription fromDOT(String dot) {
        setDOTDescription(dot);

        // Always the same object, so it reflects the most recent fromDOT call.
        return flowDescription;
    }

}
