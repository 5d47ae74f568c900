package com.company.xiangmu.login.bean;

import com.company.xiangmu.bean.EntityBase;

/**
 * 登录、注册、激活等接口的返回：{success, msg, code}，code为3表示账号还未绑定手机
 */
public class LoginBean extends EntityBase {
}
