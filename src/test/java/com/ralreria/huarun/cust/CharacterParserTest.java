package com.ralreria.huarun.cust;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterParserTest {

    /** ControlTermFragment's search matches a typed prefix of getSelling(name). */
    @Test
    public void hanziBecomePinyinAndOtherCharactersStay() {
        CharacterParser parser = CharacterParser.getInstance();

        assertEquals("zhangsan", parser.getSelling("张三"));
        // first and last hanzi of the first GB2312 level, at the ends of the syllable table
        assertEquals("azuo", parser.getSelling("啊座"));
        // ASCII, digits and a second-level hanzi (outside the table) are kept as they are
        assertEquals("Room 12-b亍", parser.getSelling("Room 12-b亍"));
        assertEquals("liLei01", parser.getSelling("李Lei01"));
    }
}
