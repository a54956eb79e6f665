/*
 * Settings type for BOM imports, adding no fields of its own.
 */
package com.velnetec.impclasses;

/**
 * BOM导入配置的基类
 */
public class BOMImportSettings extends ImportSettings {

	private static final long serialVersionUID = 1L;

}
