// Stand-in for VK SDK 1 (com.vk.sdk; only the support-library build is served): a request result callback.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(VKError error);
}
