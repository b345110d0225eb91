package com.iqiyi.selmeno;

import android.graphics.Path;

/**
 * A content that contributes a path.
 */
public interface PathContent extends PushTask {
    Path getPath();
}
