// Stand-in for an animated-GIF view that no registry serves: HomeDashboard only declares a field of
// this type.
package com.medialablk.easygifview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EasyGifView extends View {

    public EasyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
