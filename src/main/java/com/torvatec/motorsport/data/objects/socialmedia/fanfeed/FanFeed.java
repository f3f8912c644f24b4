package com.torvatec.motorsport.data.objects.socialmedia.fanfeed;

import java.util.List;

/**
 * Pojo that reflects the fan feed json (json.php?type=chat), filled by Gson. The field names are
 * the json keys.
 */
public class FanFeed {

    private Chat chat;

    public Chat getChat() {
        return chat;
    }

    /**
     * The chat: its messages, the hashtags to tweet with, and a description in English and German.
     * Every field may be null.
     */
    public static class Chat {

        private List<FanFeedMessage> messages;

        private List<String> hashtags;

        private String chatDescriptionEn;

        private String chatDescriptionDe;

        public List<FanFeedMessage> getMessages() {
            return messages;
        }

        public List<String> getHashtags() {
            return hashtags;
        }

        public String getChatDescriptionEn() {
            return chatDescriptionEn;
        }

        public String getChatDescriptionDe() {
            return chatDescriptionDe;
        }
    }
}
