package com.milarix.launcher5.theme.resources.processor;

/**
 * 功能概要： 数据目录的资源的读取和处理 <br>
 */
public class DataResourceProcessor extends SDResourceProcessor {
}
