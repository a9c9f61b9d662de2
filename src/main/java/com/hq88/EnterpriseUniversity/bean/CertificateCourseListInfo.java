package com.hq88.EnterpriseUniversity.bean;

/**
 * 证书课程列表
 */
public class CertificateCourseListInfo extends Entity {
}
