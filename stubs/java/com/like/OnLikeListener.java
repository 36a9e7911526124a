// Stand-in for the LikeButton library (not served by any registry): told when a LikeButton is tapped.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
