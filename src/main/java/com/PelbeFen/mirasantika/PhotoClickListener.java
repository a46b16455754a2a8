/*
 * One method, called with the position of the photo tapped.
 */
package com.PelbeFen.mirasantika;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
