/*
 * Empty base class that makes every bean extending it Serializable.
 */
package com.company.xiangmu.my.bean;

import java.io.Serializable;

public class MyBaseBean implements Serializable {
}
