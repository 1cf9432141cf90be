package com.talrotro.cn.bean.event;

public class LoginSuccessEvent {

}
