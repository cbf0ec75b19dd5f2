// Stand-in for the push SDK's tag-binding callback type (com.pushsdk); split from the revoke message that shared its name.
package com.pushsdk;

public interface TagCallback {
}
