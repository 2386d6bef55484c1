package com.lemon.diamspark.WitPojo;

/**
 * The reply of the wit.ai message call (Services.getWitMessage). No screen reads its fields, so it
 * declares none; Gson skips the reply's fields.
 */
public class WitModel {
}
