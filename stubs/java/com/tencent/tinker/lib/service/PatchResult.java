// Stand-in for Tinker's com.tencent.tinker.lib.service.PatchResult (Tinker 1.7.x-1.9.8 API, not on Maven
// Central): the outcome of one patch attempt.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

/**
 * Tinker's PatchResult also holds cost time, version and exception.
 */
public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + "}";
    }
}
