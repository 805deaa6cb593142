package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

/**
 * 动态的操作接口
 */
public interface DynamicListener {
    /**
     * 点击动态操作
     *
     * @param view 点击的View
     * @param position 位置
     */
    public void onMoreClick(View view, int position);

    /**
     * 点击评论操作
     * @param position 回复的动态所在位置
     * @param comment 要操作的评论内容
     */
    public void onCommentAction(int position, CommentInfo comment);
    
    /**
     * badge and user may be null; the comment footer passes both as null.
     */
    public void onCommentReply(int position, String badge, UserInfo user);
}
