package com.sysalio.connected.car.internal.dsl;

import java.util.ArrayList;

/**
 * Represents the tree structure of a screen transition graph.
 * 
 */
public class ScreenFlowTree {

    /**
     * appendSubTree stops adding below a node once its depth reaches this value.
     */
    private final int mMaxDepth;
    private ScreenFlowNode mRootNode;

    /**
     * Print the graph as nodes.
     * 
     * @return the nodes as string.
     */
    private String printTreeToGraph() {
        return printTreeToGraph(getRootNode());
    }

    /**
     * Print the graph as nodes.
     * 
     * @return the nodes as string.
     */
    private String printTreeToGraph(ScreenFlowNode node) {
        String result = "";

        for (int i = 0; i < node.getChildren().size(); i++) {
            result += printSubNode(node, node.getChildren().get(i));
        }
        return result;
    }

    /**
     * Constructor.
     * 
     * @param graphSubSet
     *            the subset of the graph
     * @param maxDepth
     *            the maximum depth of the nodes
     */
    public ScreenFlowTree(String graphSubSet, int maxDepth) {

        // Each ";"-separated rule "A->B->..." is processed once, in order. Rules starting with a P
        // node hang under the single root; any other rule is applied below every node of its first
        // type. A P rule must come first, because countNode needs a root. Nodes added by a later
        // rule are not extended by earlier rules.
        final String[] flowRules = graphSubSet.split(";");
        mMaxDepth = maxDepth;

        for (String string : flowRules) {
            final String[] nodeNames = string.split("->");
            boolean isRootSet = false;
            ScreenFlowNode rootNode = null;

            if (nodeNames != null && nodeNames.length > 0
                    && ScreenFlowNodeType.fromString(nodeNames[0]).equals(ScreenFlowNodeType.P)) {
                rootNode = ScreenFlowNode.put(nodeNames[0], null,
                        ScreenFlowNodeType.fromString(nodeNames[0]));
                isRootSet = true;
                // The first P rule creates the root, and later P rules reuse it, so all P chains
                // share one root.
                if (getRootNode() == null) {
                    mRootNode = rootNode;
                } else {
                    rootNode = getRootNode();

                }
            }

            // append subtree to the rootnode
            if (isRootSet) {
                generateRootTree(rootNode, nodeNames);
            } else {
                // add this node form right to left to every node which match,
                // until the node count no longer changes
                int oldTreeNodeCount = 0;
                // The start values differ, so the loop runs at least once. Repeating lets a rule
                // like "L->L" extend the nodes it just added: each pass adds one level until
                // mMaxDepth stops growth and the count stays the same.
                int currentNodeCount = -1;
                while (oldTreeNodeCount != currentNodeCount) {
                    oldTreeNodeCount = countNode(getRootNode());
                    appendSubTrees(string);
                    currentNodeCount = countNode(getRootNode());
                }

            }
        }
    }

    /**
     * Append a to all subtrees, which matches with the
     * {@link ScreenFlowTree#isNodetype(ScreenFlowNode, ScreenFlowNodeType)} to the tree.
     * 
     * @param rootNode
     *            the parent node
     * @param nodeNames
     *            tehn names of the nodes to be appended
     */
    private void appendSubTree(ScreenFlowNode rootNode, String[] nodeNames) {

        ScreenFlowNode subNode = null;
        // Index 0 is the matched node itself. Once the depth limit is reached, the remaining names
        // are dropped.
        for (int i = 1; i < nodeNames.length; i++) {
            if (rootNode != null) {
                if (rootNode.getDepth() < mMaxDepth) {
                    subNode = ScreenFlowNode.put(nodeNames[i], rootNode,
                            ScreenFlowNodeType.fromString(nodeNames[i]));
                    rootNode = subNode;
                }
            }
        }
    }

    /**
     * Append a to all subtrees, which matches with the
     * {@link ScreenFlowTree#isNodetype(ScreenFlowNode, ScreenFlowNodeType)} to the tree.
     * 
     * @param string
     *            the relation of the nodes
     */
    private void appendSubTrees(String string) {
        final String[] nodeNames = string.split("->");
        final ArrayList<ScreenFlowNode> result = new ArrayList<>();
        // Matches are collected first and appended afterwards, so the tree is not modified while
        // it is being traversed.
        findSubNodes(result, getRootNode(), ScreenFlowNodeType.fromString(nodeNames[0]));

        for (ScreenFlowNode child : result) {
            appendSubTree(child, nodeNames);
        }
    }

    /**
     * Counts all nodes from the given start node.
     * 
     * @param node
     *            the start node
     * @return the node count
     */
    private int countNode(ScreenFlowNode node) {

        int result = 0;
        for (ScreenFlowNode child : node.getChildren()) {
            result += countNode(child);
        }
        // Counts the node itself, so a leaf yields 1.
        result++;
        return result;
    }

    private void findSubNodes(ArrayList<ScreenFlowNode> result, ScreenFlowNode rootSubTree,
            ScreenFlowNodeType nodeType) {

        // Nodes are compared by identity, so matching nodes under different parents are all collected.
        if (isNodetype(rootSubTree, nodeType) && !containsSameNode(result, rootSubTree)) {
            result.add(rootSubTree);
        }

        for (ScreenFlowNode child : rootSubTree.getChildren()) {
            findSubNodes(result, child, nodeType);
        }
    }

    private static boolean containsSameNode(ArrayList<ScreenFlowNode> nodes, ScreenFlowNode node) {
        for (ScreenFlowNode candidate : nodes) {
            if (candidate == node) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generates the root tree for screen transitions starting at the application node.
     * 
     * @param rootNode
     *            the application node
     * @param nodeNames
     *            the names of the children
     */
    private void generateRootTree(ScreenFlowNode rootNode, String[] nodeNames) {
        // The first name is the root itself, and each later name goes under the previous node;
        // "P->L" adds L at depth 2. No depth limit applies here.
        ScreenFlowNode parent = null;

        for (String nodeName : nodeNames) {
            if (parent != null) {
                rootNode = ScreenFlowNode.put(nodeName, parent,
                        ScreenFlowNodeType.fromString(nodeName));
            }
            parent = rootNode;
            rootNode = parent;
        }
    }

    /**
     * @return the rootNode
     */
    private ScreenFlowNode getRootNode() {
        return mRootNode;
    }

    /**
     * Checks the node type.
     * 
     * @param rootSubTree
     *            the node to check
     * @param nodeType
     *            the node type to check for
     * @return true if the node has the node type
     */
    private boolean isNodetype(ScreenFlowNode rootSubTree, ScreenFlowNodeType nodeType) {
        return rootSubTree.getNodeType().equals(nodeType);
    }

    /**
     * Returns the graph of the node as a DOT string.
     * 
     * @param node
     *            the parent node
     * @param child
     *            the child of the parent node
     * @return the graph as DOT string
     */
    private String printSubNode(ScreenFlowNode node, ScreenFlowNode child) {
        String result = "";

        // Deeper edges are printed before the edge leading to them. Each node is written as its
        // type followed by its depth.
        for (int i = 0; i < child.getChildren().size(); i++) {
            result += printSubNode(child, child.getChildren().get(i));
        }

        result += node.getNodeType().toString() + node.getDepth() + " -> " + child.getNodeType()
                + child.getDepth() + ";\n";
        return result;
    }

    /**
     * Validates a flow description against this tree.
     * 
     * @param flowDescription
     *            the flow description
     * @return the validation result
     */
    public ValidationResult validate(String flowDescription) {
        // The graph string is rebuilt on every call.
        final ValidationResult result = new ValidationResult(flowDescription, getRootNode(),
                printTreeToGraph());
        return result;
    }
}
