/*
 * Mutable name and id pair; both fields start null and change only through the setters.
 */
package com.lemon.diamspark.Model;

public class get_savedList
{
    String name;
    String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
