package com.zalvivik.ange.Base;

public class BaseModle {
}
