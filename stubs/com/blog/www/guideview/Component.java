/* Replacement for the blog.www GuideView library (no registry serves it): a view shown beside the
 * highlighted target. Anchor: 1 left, 2 top, 3 right, 4 bottom, 5 over the target; fit position along that
 * side: 16 start, 32 end, 48 centre. */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
