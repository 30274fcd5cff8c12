/*
 * Category parsed from JSON; the field names keep their capitals to match the keys.
 */
package com.zenbedor.api.home.pojo;

import java.io.Serializable;

/**
 * 分类（频道、9块9、超返的标签）
 */
public class HotCate implements Serializable {
	private int Id; //分类id，0为首页
	private String Name; //分类名称

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
