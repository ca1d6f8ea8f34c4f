package com.cynoro.cynoro2.util;

/**
 * Основной класс для работы с View
 */
public class ViewUtil {
}
