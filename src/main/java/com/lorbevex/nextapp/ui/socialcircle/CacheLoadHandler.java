/*
 * Receives the cached feed that LoadCachedFeedTask reads in its run method and installs it into
 * the owning screen's list and adapter on this handler's thread. For each cached FeedItem it
 * copies the fields into a new Dynamic, rebuilds JSON arrays for the comments, likers and
 * pictures, and passes all four to item.buildJson. Nothing happens once the screen's dataLoaded
 * flag is set, so a cache result that arrives later does not replace data already loaded.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.PostSnapshot;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CacheLoadHandler extends Handler {

    /**
     * The task that sent the message; the screen is reached through its owner field, hence the
     * owner.owner chains below.
     */
    final LoadCachedFeedTask owner;

    CacheLoadHandler(LoadCachedFeedTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // When dataLoaded is already true the whole message is ignored, including the adapter
        // update at the end.
        if (!owner.owner.dataLoaded) {
            // The message object is the List<FeedItem> sent by LoadCachedFeedTask.run; it replaces
            // the screen's dynamicList before any conversion, so the adapter later receives these
            // same FeedItem instances.
            owner.owner.dynamicList = (List<FeedItem>) msg.obj;
            if (owner.owner.dynamicList != null) {

                for (FeedItem item : owner.owner.dynamicList) {
                    Dynamic dm = new Dynamic();
                    dm.setMessage(item.getMessage());
                    dm.setDateline(item.getDateline());
                    // Numeric ids are turned into strings here, e.g. a doid of 42 is stored as
                    // "42".
                    dm.setDoid(item.getDoid() + "");
                    dm.setPraiseNum(item.getPraiseNum());
                    // The boolean praised flag is stored as an int: 1 when praised, 0 otherwise.
                    dm.setPraise(item.isPraised() ? 1 : 0);
                    dm.setReplyNum(item.getReplyNum());
                    dm.setGender(item.getGender());
                    dm.setFav(item.isFavored());
                    dm.setImagesJson(item.getText());
                    dm.setImageList(item.getImages());
                    dm.setExtendType(item.getExtendType());
                    dm.setThumb(item.getExtendThumb());
                    dm.setUrl(item.getExtendUrl());
                    dm.setLocation(item.getLocation());
                    dm.setExtendContent(item.getExtendContent());
                    dm.setFav(item.isFavored());

                    JSONArray comments = new JSONArray();
                    List<DiscussReply> discussesReplies = item.getComments();
                    // Each comment becomes one JSON object with the keys below; if a put throws,
                    // the exception is printed and the partly filled object is still appended to
                    // the array.
                    for (DiscussReply d : discussesReplies) {
                        JSONObject discuss = new JSONObject();
                        try {
                            discuss.put("discuss_id", d.getDiscussId() + "");
                            discuss.put("uid", d.getUid());
                            discuss.put("username", d.getNickname());
                            discuss.put("note", d.getNote());
                            discuss.put("gender", d.getGender());
                            discuss.put("pic", d.getPic());
                            discuss.put("thumb", d.getThumb());
                            discuss.put("friend_log", d.getFriendLog() + "");
                            discuss.put("relation", d.getRelation());
                            discuss.put("message", d.getMessage());
                            discuss.put("dateline", d.getDateline() + "");
                            JSONObject replyObject = new JSONObject();
                            // A reply uid of 0 means the comment answers nobody, so "reply" holds
                            // an empty object rather than being left out.
                            if (d.getReplyUid() != 0) {
                                replyObject.put("uid", d.getReplyUid() + "");
                                replyObject.put("username", d.getReplyUsername());
                                replyObject.put("note", d.getReplyNote());
                                replyObject.put("gender", d.getReplyGender());
                                replyObject.put("thumb", d.getThumb());
                            }
                            discuss.put("reply", replyObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        comments.put(discuss);
                    }

                    JSONArray supports = new JSONArray();
                    List<PostSnapshot> favors = item.getSupports();
                    // Likers are serialized the same way, one object per PostSnapshot, with the
                    // dateline turned into a string.
                    for (PostSnapshot p : favors) {
                        JSONObject favor = new JSONObject();
                        try {
                            favor.put("uid", p.getUid());
                            favor.put("username", p.getNickname());
                            favor.put("note", p.getNote());
                            favor.put("gender", p.getGender());
                            favor.put("dateline", p.getDateline() + "");
                            favor.put("pic", p.getPic());
                            favor.put("thumb", p.getThumb());
                            favor.put("friend_log", p.getFriendLog());
                            favor.put("relation", p.getRelation());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        supports.put(favor);
                    }

                    // Each picture entry holds pic and thumb, with width and height nested under a
                    // "size" object.
                    JSONArray pics = new JSONArray();
                    int imageCount = item.getImages().size();
                    for (int j = 0; j < imageCount; j++) {
                        PicInfo info = item.getImages().get(j);
                        JSONObject picJson = new JSONObject();
                        try {
                            picJson.put("pic", info.getPic());
                            picJson.put("thumb", info.getThumb());

                            JSONObject sizeJson = new JSONObject();
                            sizeJson.put("width", info.getWidth());
                            sizeJson.put("height", info.getHeight());

                            picJson.put("size", sizeJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        pics.put(picJson);
                    }

                    // A failure in buildJson is printed and the loop moves on, so one bad entry
                    // does not stop the remaining items.
                    try {
                        item.buildJson(dm, pics, comments, supports);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // This runs even when the cached list is null, in which case null is passed to
            // setItems.
            owner.owner.adapter.setItems(owner.owner.dynamicList);
            // The empty-state view is hidden only when the adapter ends up with at least one item;
            // this handler never shows it again.
            if (owner.owner.adapter != null && owner.owner.adapter.getCount() != 0) {
                owner.owner.showEmptyState(false);
            }
        }
    }
}
