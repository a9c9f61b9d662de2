package com.hq88.EnterpriseUniversity.ui.email.bean;

import com.hq88.EnterpriseUniversity.bean.Entity;

/**
 * 邮件操作结果
 */
public class ModelResultInt extends Entity {
}
