package kr.co.lanleno.dmpcontrol;
