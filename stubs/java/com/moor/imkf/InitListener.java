// Stand-in for the 7moor customer-service IM SDK: the outcome of init.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
