// Stand-in for Meituan Robust's hotfix runtime: the patch hook type; no patch is ever loaded.
package com.meituan.robust;

/**
 * Empty in this stub, unlike Robust's interface, which declares isSupport and accessDispatch.
 */
public interface ChangeQuickRedirect {
}
