package com.sysalio.connected.car.internal.dsl;

import java.util.ArrayList;

/**
 * Represents a Screen Transition node.
 * 
 */
public class ScreenFlowNode {

    private final ArrayList<ScreenFlowNode> children;
    private final int mDepth;
    private final String mName;
    private final ScreenFlowNodeType mNodeType;

    /**
     * Constructor.
     * 
     * @param name
     *            the name of the node
     * @param parent
     *            the parent node
     * @param nodeType
     *            the node type
     */
    private ScreenFlowNode(String name, ScreenFlowNode parent, ScreenFlowNodeType nodeType) {
        // The root has depth 1 and each child has its parent's depth plus 1.
        children = new ArrayList<>();
        mName = name;
        mNodeType = nodeType;
        if (parent != null) {
            mDepth = parent.getDepth() + 1;
            // The node is attached only if the parent has no equal child, so a duplicate is never
            // added.
            parent.addChildren(this);
        } else {
            mDepth = 1;
        }
    }

    private void addChildren(ScreenFlowNode child) {
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    /**
     * Puts a node to the tree structure.
     * 
     * @param name
     *            the name of the node
     * @param parent
     *            the parent node
     * @param nodeType
     *            the node type
     * @return the created node
     */
    public static ScreenFlowNode put(String name, ScreenFlowNode parent, ScreenFlowNodeType nodeType) {

        // If the parent already has an equal child (same type and depth), that existing child is
        // returned and the new object is discarded. Repeated puts therefore reuse one node.
        final ScreenFlowNode screenFlowNode = new ScreenFlowNode(name, parent, nodeType);
        if (parent != null && parent.getChildren().contains(screenFlowNode)) {
            return parent.getChildren().get(parent.getChildren().indexOf(screenFlowNode));
        } else {
            return screenFlowNode;
        }
    }

    /**
     * Equality compares only type and depth, not name or parent. This is what keeps siblings of
     * the same type from being added twice.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof ScreenFlowNode) {
            ScreenFlowNode node = (ScreenFlowNode) obj;
            return node.getNodeType().equals(mNodeType) && node.getDepth() == mDepth;
        } else {
            return false;
        }
    }

    /**
     * @return the children
     */
    public ArrayList<ScreenFlowNode> getChildren() {
        return children;
    }

    /**
     * @return the depth
     */
    public int getDepth() {
        return mDepth;
    }

    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the nodeType
     */
    public ScreenFlowNodeType getNodeType() {
        return mNodeType;
    }
}
