package app.model;

/**
 * 性别筛选：ALL 不限，其余按服务端的性别值匹配。
 */
public enum Gender {
    ALL(0), MALE(1), FEMALE(2);

    public final int value;

    Gender(int value) {
        this.value = value;
    }
}
