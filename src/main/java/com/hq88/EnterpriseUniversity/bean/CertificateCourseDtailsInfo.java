package com.hq88.EnterpriseUniversity.bean;

/**
 * 证书课程详情
 */
public class CertificateCourseDtailsInfo extends Entity {
}
