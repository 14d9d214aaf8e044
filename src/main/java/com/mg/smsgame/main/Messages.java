/*
 * Holds fixed Vietnamese texts as public constants: one menu label, a five-entry hint list, a
 * title and question pair, and a two-row single-column table.
 */
package com.mg.smsgame.main;

/**
 * Fixed texts of the menus and the tutorial.
 */
public class Messages {

	public static final String itemMenu = "Vật phẩm";

	public static final String[] hints = {
		"Bấm phím # để chuyển sang chế độ xóa quân.",
		"Dùng các phím mũi tên để chọn quân cần xóa, bấm phím 5 để xóa.",
		"Bạn có muốn xóa quân này không?",
		"Đã xóa quân.",
		"Ở đây không có quân nào để xóa."
	};

	public static final String[] buyConfirm = {
		"Chú ý",
		"Bạn có muốn dùng 100 kim cương để mua vật phẩm này không?"
	};

	public static final String[][] defaultText = {
		{ "Phiên bản 1.0" },
		{ "Tổng đài hỗ trợ: 1900588883" }
	};
}
