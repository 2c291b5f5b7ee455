package com.fx168.anxin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's image and text views in its tag, so recycled rows skip findViewById.
 */
class ImgTextWrapper{
	ImageView imageView;
	TextView textView;
}
