// Stand-in for the Easemob 2.x IM SDK: a failed call to the IM server.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
