package com.sysalio.connected.car.internal.dsl;

import java.util.ArrayList;
import java.util.List;

/**
 * Create the validation result.
 * 
 */
public class ValidationResult {

	private final ArrayList<String> mErrorMessages;
	private boolean mIsValid;
	private final ArrayList<String> mScreenFlow;
	private final ScreenFlowNode mvalidationTreeRootNode;
	private final String mValidationGraph;

	/**
	 * This overload skips duplicate messages, while the list overload adds everything.
	 */
	private void addError(String errorMsg) {
		if (!mErrorMessages.contains(errorMsg)) {
			mErrorMessages.add(errorMsg);
		}

	}

	/**
	 * Adds all errors of the given list.
	 * 
	 * @param errorList
	 *            the list of error
	 */
	private void addError(ArrayList<String> errorList) {
		this.mErrorMessages.addAll(errorList);
	}

	/**
	 * Constructor.
	 * 
	 * @param description
	 *            the flow description
	 * @param validationTreeRootNode
	 *            the root node of the flow transition
	 * @param validationGraph
	 *            the validation graph
	 */
	public ValidationResult(String description,
			ScreenFlowNode validationTreeRootNode, String validationGraph) {
		mErrorMessages = new ArrayList<String>();
		mScreenFlow = new ArrayList<String>();
		mvalidationTreeRootNode = validationTreeRootNode;
		mValidationGraph = validationGraph;
		ArrayList<String> rootNodeRelationsList = new ArrayList<String>();
		ArrayList<String> subNodeRelationsList = new ArrayList<String>();
		ArrayList<String> checkedNodeRelations = new ArrayList<String>();

		// sort rootnodes to the front of the list
		String[] rawScreenFlow = description.split(";");
		for (int i = 0; i < rawScreenFlow.length; i++) {
			if (ScreenFlowNodeType.fromString(rawScreenFlow[i]).equals(
					ScreenFlowNodeType.P)) {
				rootNodeRelationsList.add(rawScreenFlow[i]);
			} else {
				subNodeRelationsList.add(rawScreenFlow[i]);
			}
		}

		// merge graphs to one transitions for rootnodes
		for (String root : rootNodeRelationsList) {

			for (String subNode : subNodeRelationsList) {

				// Matching is a substring test of the sub rule's first node name against the whole
				// root rule.
				if (root.contains(getFristNodeNameOFGraph(subNode))) {
					addScreenFlow(subChainNodes(root, subNode));

					if (!checkedNodeRelations.contains(subNode)) {
						checkedNodeRelations.add(subNode);
					}

				}

			}

		}

		// Add rootnodes to the common flow
		for (String root : rootNodeRelationsList) {
			// Root chains are added after the merged chains. A root chain contained in an earlier
			// entry is skipped.
			addScreenFlow(root);
		}

		// find the "lost" nodes of the flow description
		subNodeRelationsList.removeAll(checkedNodeRelations);

		// Unmatched rules go only to standard error, not to the error messages. They still make
		// the result invalid.
		for (String subNodeWithoutRoot : subNodeRelationsList) {
			System.err.println("\nNo root dependency found for : "
					+ subNodeWithoutRoot);
		}

		// Check if every nodeA->nodeB relation has the right sub structure of
		// the maximal tree
		ArrayList<String> validate = validateNodeGraph(getScreenFlowGraphs());
		addError(validate);

		// If there aren't any "lost" nodes and no errors then it is valid
		if (subNodeRelationsList.isEmpty() && validate.isEmpty()) {
			setValid(true);
		}
	}

	/**
	 * Adds the string to the screen flow if the string isn't already in the
	 * screen flow
	 * 
	 * @param string
	 *            the transition description until now
	 */
	private void addScreenFlow(String string) {
		// Entries are stored with spaces removed and a trailing ";". A chain equal to, or
		// contained in, an existing entry is skipped.
		if (!mScreenFlow.contains(string + ";")) {
			boolean contains = false;
			for (String screenFlow : mScreenFlow) {
				if (screenFlow.contains(string)) {
					contains = true;
				}
			}
			if (!contains) {
				mScreenFlow.add(string.replace(" ", "") + ";");
			}

		}
	}

	/**
	 * Returns from the node relation the first nodename
	 * 
	 * @param string
	 *            the node relation as nodeA->nodeB-> ... ->nodeN
	 * @return the first nodename
	 */
	private String getFristNodeNameOFGraph(String string) {
		// The input must contain "->". Otherwise indexOf returns -1 and substring throws.
		return string.substring(0, string.indexOf("->")).trim();
	}

	/**
	 * @return the isValid
	 */
	public boolean isValid() {
		return mIsValid;
	}

	/**
	 * @param isValid
	 *            the isValid to set
	 */
	private void setValid(boolean isValid) {
		mIsValid = isValid;
	}

	/**
	 * Returns the subset of nodes from the root node of a nodeA->nodeB
	 * relation.
	 * 
	 * @param root
	 *            the root or parent node
	 * @param subNode
	 *            the node relation
	 * @return the nodes from a parent node as nodeA->nodeB-> ...
	 */
	private String subChainNodes(String root, String subNode) {
		String firstNodeNameOFGraph = getFristNodeNameOFGraph(subNode);

		return root.substring(0,
				root.lastIndexOf(firstNodeNameOFGraph)
						- "->".length())
				+ "->" + subNode;

	}

	/**
	 * Validates all node relations
	 * 
	 * @param graphs
	 *            the nodes relations
	 * @return the list of error messages
	 */
	private ArrayList<String> validateNodeGraph(ArrayList<String> graphs) {
		ArrayList<String> result = new ArrayList<String>();
		for (String graph : graphs) {
			// Every path is walked from the tree root, and the first name is not checked. Each
			// later name must match a child's type; if several children match, the last one is
			// followed. The first mismatch adds one error and ends that path.
			String nodeNames[] = graph.replace(";", "").split("->");
			ScreenFlowNode mCurrent = mvalidationTreeRootNode;

			for (int i = 1; i < nodeNames.length; i++) {
				boolean isValid = false;
				for (ScreenFlowNode children : mCurrent.getChildren()) {
					if (children.getNodeType().equals(
							ScreenFlowNodeType.fromString(nodeNames[i]))) {
						isValid = true;
						mCurrent = children;
					}
				}
				if (!isValid) {
					result.add("Error in node list: " + graph + " -> Node \""
							+ nodeNames[i] + "\" is not valid");
					break;
				}
			}

		}
		return result;
	}

	/**
	 * @return the flow description as string
	 */
	public ArrayList<String> getScreenFlowGraphs() {
		// The internal list is returned, so changes by callers alter this result.
		return mScreenFlow;
	}

	/**
	 * @return the error messages
	 */
	public List<String> getValidationErrorMessages() {
		return mErrorMessages;
	}

	/**
	 * @return the mValidationGraph
	 */
	public String getValidationGraph() {
		return mValidationGraph;
	}

}
