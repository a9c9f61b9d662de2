package com.hq88.EnterpriseUniversity.bean;

/**
 * 课程评分结果
 */
public class ModelRatingInfo extends Entity {
}
