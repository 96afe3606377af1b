package com.sysalio.connected.internal.ui;

/**
 * The stack of data handed from car activity to car activity, newest on top.
 */
public class TransferDataSynchronizer extends DataSynchronizer<TransferData> {
}
