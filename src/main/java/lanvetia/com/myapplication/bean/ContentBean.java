/*
 * Holds the learning-figures reply: a code and a DataBean of five int counts, read only through
 * getters. With no setters or constructors, every field keeps Java's default 0 unless something
 * fills it by reflection, as a JSON mapper does.
 */
package lanvetia.com.myapplication.bean;

/**
 * The learning figures reply: a code and the child's counts.
 */
public class ContentBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int sentenceNum;
        private int actionScore;
        private int wordsNum;
        private int masteryRatio;
        private int stickDays;

        public int getSentenceNum() {
            return sentenceNum;
        }

        public int getActionScore() {
            return actionScore;
        }

        public int getWordsNum() {
            return wordsNum;
        }

        public int getMasteryRatio() {
            return masteryRatio;
        }

        public int getStickDays() {
            return stickDays;
        }
    }
}
