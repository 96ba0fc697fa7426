// Stand-in for the MSA OAID SDK (outside code not available here): the ids handed to the listener.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
