package com.talrotro.cn.bean;

import java.util.List;

/**
 * One reward summary plus two task lists, each null until set. The setters keep the caller's list
 * reference, so later changes to that list show through here.
 */
public class TaskRewardBean {

    /**
     * Lottery state codes are the strings "0", "1" and "2". Compare with equals, because a numeric
     * 2 never matches "2".
     */
    public static final String DISABLE_LOTTERY = "0";
    public static final String ENABLE_LOTTERY = "1";
    public static final String ALREADY_LOTTETY = "2";

    private RewardBean reward;
    private List<CommonlyTaskBean> commonlyTask;
    private List<OnlineTaskBean> onlineTask;

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public List<CommonlyTaskBean> getCommonlyTask() {
        return commonlyTask;
    }

    public void setCommonlyTask(List<CommonlyTaskBean> commonlyTask) {
        this.commonlyTask = commonlyTask;
    }

    public List<OnlineTaskBean> getOnlineTask() {
        return onlineTask;
    }

    public void setOnlineTask(List<OnlineTaskBean> onlineTask) {
        this.onlineTask = onlineTask;
    }

    public static class RewardBean {

        /**
         * Money amounts are text as received. Parse them before adding totalMoney and todayMoney,
         * or "5" + "3" concatenates to "53".
         */
        private String totalMoney;
        private String todayMoney;
        private String isTaskSmoke;
        /**
         * This field starts with a capital T while the accessors use taskSmokeUrl. A mapper that
         * binds by field name expects the key TaskSmokeUrl, and one that binds by accessor expects
         * taskSmokeUrl.
         */
        private String TaskSmokeUrl;

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getTodayMoney() {
            return todayMoney;
        }

        public void setTodayMoney(String todayMoney) {
            this.todayMoney = todayMoney;
        }

        public String getIsTaskSmoke() {
            return isTaskSmoke;
        }

        public void setIsTaskSmoke(String isTaskSmoke) {
            this.isTaskSmoke = isTaskSmoke;
        }

        public String getTaskSmokeUrl() {
            return TaskSmokeUrl;
        }

        public void setTaskSmokeUrl(String taskSmokeUrl) {
            TaskSmokeUrl = taskSmokeUrl;
        }
    }

    /**
     * Same shape as OnlineTaskBean except imageUrl, which is a String here.
     */
    public static class CommonlyTaskBean {

        private String id;
        private String name;
        private String taskCategory;
        private String rewardAmount;
        /**
         * limit and speed are strings, so compare them numerically, since "10" sorts before "9" as
         * text.
         */
        private String limit;
        private String imageUrl;
        private String describe;
        private String speed;
        /**
         * isComplete and isReceive are string codes, not booleans.
         */
        private String isComplete;
        private String isReceive;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(String rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getTaskCategory() {
            return taskCategory;
        }

        public void setTaskCategory(String taskCategory) {
            this.taskCategory = taskCategory;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }
    }

    public static class OnlineTaskBean {

        private String id;
        private String name;
        private String taskCategory;
        private String rewardAmount;
        private String limit;
        /**
         * Typed Object, unlike CommonlyTaskBean.imageUrl. Check it with instanceof before casting
         * to String, or the cast throws ClassCastException. It may also be null.
         */
        private Object imageUrl;
        private String describe;
        private String speed;
        private String isComplete;
        private String isReceive;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(String rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getTaskCategory() {
            return taskCategory;
        }

        public void setTaskCategory(String taskCategory) {
            this.taskCategory = taskCategory;
        }

        public Object getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(Object imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }
    }
}
