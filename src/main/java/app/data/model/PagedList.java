/*
 * One page of grouped comments: a total count plus a list of groups. Each group pairs one Comment
 * as detail with a list of sub comments.
 */
package app.data.model;

import java.util.List;

public class PagedList {

	/**
	 * total is a separate field from list, so it is not tied to the number of groups on this page.
	 */
	private int total;
	private List<ItemGroup> list;

	public static class ItemGroup {
		private Comment detail;
		private List<Comment> sub;


		public Comment getDetail() {
			return detail;
		}

		public List<Comment> getSub() {
			return sub;
		}

		public void setDetail(Comment detail) {
			this.detail = detail;
		}

		public void setSub(List<Comment> sub) {
			this.sub = sub;
		}
	}



	public int getTotal() {
		return total;
	}

	public List<ItemGroup> getList() {
		return list;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setList(List<ItemGroup> list) {
		this.list = list;
	}
}
